/*
 * Groups glory entries under one glory category id on top of BaseBean.
 */
package com.dalbevex.member.bean;

import java.util.ArrayList;

public class GroupGlory extends BaseBean {
	public int gloryCategoryId;
	public ArrayList<GloryListBean.GlorysBean> glorysBeanList = new ArrayList<>();
}
