package com.cn.elrefen.chinaconstruction.Appbean;

public class TypesAppbean {
	private String typeid;
	private String typeName;

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
