/*
 * Payload carrying one code string, empty by default rather than null.
 */
package com.dalbevex.member.bean;

public class SendCodeBean extends BaseBean  {

    public String code = "";
}
