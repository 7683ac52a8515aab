package com.cn.elrefen.chinaconstruction.Appbean;

import java.util.ArrayList;
import java.util.List;

public class ProlistAppbean {
	public List<TypesAppbean> types = new ArrayList<TypesAppbean>();
}
