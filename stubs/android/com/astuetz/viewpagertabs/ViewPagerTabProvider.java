// Stand-in of the view-pager tabs library (com.astuetz.viewpagertabs), which no registry serves:
// the adapter gives each page's tab title.
package com.astuetz.viewpagertabs;

public interface ViewPagerTabProvider {
	String getTitle(int position);
}
