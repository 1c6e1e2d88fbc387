/*
 * Holds one freight line: a class code, a weight and a hazmat flag. The fields are
 * package-private, and LineItemAdapter reads isHAZMAT directly. setIsHAZMAT takes a boxed Boolean
 * that is unboxed on assignment, so passing null throws NullPointerException.
 */
package com.cyrebex.applified.data;

public class LineItem {
    int weight;
    String classCode;
    boolean isHAZMAT;

    public LineItem(String classCode, int weight, boolean isHAZMAT)
    {
        this.classCode = classCode;
        this.weight = weight;
        this.isHAZMAT = isHAZMAT;
    }

    public String getClassCode()
    {
        return classCode;
    }

    public void setClassCode(String classCode)
    {
        this.classCode = classCode;
    }

    public int getWeight()
    {
        return weight;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    public boolean getIsHAZMAT()
    {
        return isHAZMAT;
    }

    public void setIsHAZMAT(Boolean isHAZMAT)
    {
        this.isHAZMAT = isHAZMAT;
    }
}
