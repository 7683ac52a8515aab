/*
 * Base for page objects that build their own root View through onCreateView.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.view.View;

public abstract class MyFragment {
	public MyFragment() {

	}

	public  abstract View onCreateView();
	

	


}
