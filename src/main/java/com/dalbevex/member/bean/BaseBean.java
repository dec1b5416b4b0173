/*
 * Common base for beans parsed from server replies, carrying a public holderId.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	public int holderId;
}
