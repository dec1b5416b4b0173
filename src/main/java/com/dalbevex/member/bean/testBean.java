/*
 * Empty subclass of BaseBean that has only the inherited holderId.
 */
package com.dalbevex.member.bean;

public class testBean  extends  BaseBean{
}
