// Stand-in for the SwipeMenuListView library, which no registry here serves: only what the app calls.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of each row when the row is built.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
