// Stand-in for Tencent YSDK (sign-in, billing, anti-addiction), which is not available here.
package com.tencent.ysdk.module.antiaddiction.model;

/** One anti-addiction notice: ret 0 is a notice to carry out, type 1/2 a dialog, 3 a web page. */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
