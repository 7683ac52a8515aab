/*
 * Holds app-wide static state and constants: a shared list of TypesAppbean, profile and company
 * strings, an HTML script for resizing images, the server and image root URLs, and endpoint names.
 * Nothing here assigns the plain String fields, so each is null until some caller sets it.
 */
package com.cn.elrefen.chinaconstruction.myapp;

import com.cn.elrefen.chinaconstruction.Appbean.TypesAppbean;

import java.util.ArrayList;
import java.util.List;

public class Myapplication {
	
	/**
	 * Static and unsynchronized, so one list lives for the whole process and every caller sees the
	 * same contents.
	 */
	public static List<TypesAppbean> listclass= new ArrayList<TypesAppbean>();
	/**
	 * Script snippet that runs on window load and walks every img. Any image wider than 320 pixels
	 * gets width 90%, and its parent's style gets display:block and text-align:center put before
	 * the existing style. A 640-pixel image therefore shrinks to 90% of its container and is
	 * centered.
	 */
	public static String SCRIPT_HTML = "<script type=\"text/javascript\">"
			+ "function changePicSize(){"
			+ "var imgs = document.getElementsByTagName(\"img\");"
			+ "var im  = document.createElement(\"img\");"
			+ "for(var i = 0;i<imgs.length;i++){"
			+ "var img = imgs[i];"
			+ "var w = img.width;"
			+ "if(w > 320){"
			+ "img.setAttribute(\"style\", \"width:90%;\");"
			+ "var sty = img.parentNode.getAttribute(\"style\");"
			+ "img.parentNode.setAttribute(\"style\",\"display:block;text-align:center;\"+sty);"
			+ "}" + "}}" + "window.onload = function(){" + "changePicSize();"
			+ "}" + "</script>";
		
	public static String bitcode;
	public static String company;
	public static String address;
	public static String username;
	public static String telphone;
	public static String email;
	public static String vision;
	public static String thisversion;
	public static String companyUrl;
	public static String downUrl;
	public static String x;
	public static String y;
	public static String abstruct;
	
		public static String homepageUrl = null;
		public static String homepageName = null;
		public static String homepage;



	/**
	 * The first two are roots for requests and images; imagesubdir is a relative path segment.
	 */
	public static final String urlroot = "http://app.vendor.example/";
	public static final String imgurlroot = "http://image.vendor.example/zgjsw/";
	public static final String imagesubdir = "zgjsw/imgs/";

	public static final String HOME_ROLLING = "jsonUserDetailed";
	public static final String PRODUCTLIST = "normtypequeryProductTypeReturnJson";
	public static final String PROLISTINFO = "jsonProqueryByTypeid";
	public static final String NEWSLISTINFO = "nJosnqueryAnd";
	public static final String SEARCH = "nJosnsearchInformationReturnJson";
}
