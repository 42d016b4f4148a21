/*
 * Builds addresses for the app's web pages: a loan agreement page whose fields are passed as query
 * parameters, a PDF link by id, a common-problems page and credit-report pages with or without a
 * token. Addresses are assembled by plain concatenation or String.format, and values are inserted
 * exactly as given.
 */
package com.hl.xinerqian.Util;

import com.hy.frame.util.HyUtil;

public class WebConstants {
    /**
     * Parameters come in three groups: party a, party b, and the loan terms. Any blank value is
     * replaced with "--" so that no query parameter is left empty.
     */
    public static String UserXieyi(String partyanm,String partyano,String partyaemail,String partyaregno,String partyaimg,
                                   String partybnm,String partybno,String partybemail,String partybregno,String partybimg,
                                   String amount,String starttm,String rate,String endtm,String purpose,String allrepay,String signtm) {
        String http = "https://wap.app.example/#u=member%2Floan";

        // Placeholders are positional, from 1 to 18. Number 14, repaymodel, is not a method
        // parameter, so the argument list passed to format must follow this exact order.
        String url="&partyanm=%1$s&partyano=%2$s&partyaemail=%3$s&partyaregno=%4$s&partyaimg=%5$s&" +
                "partybnm=%6$s&partybno=%7$s&partybemail=%8$s&partybregno=%9$s&partybimg=%10$s&" +
                "amount=%11$s&starttm=%12$s&rate=%13$s&repaymodel=%14$s&" +
                "endtm=%15$s&purpose=%16$s&allrepay=%17$s&signtm=%18$s";


        if (HyUtil.isNoEmpty(partyanm)==false)
        {
            partyanm="--";
        }
        if (HyUtil.isNoEmpty(partyano)==false)
        {
            partyano="--";
        }
        if (HyUtil.isNoEmpty(partyaemail)==false)
        {
            partyaemail="--";
        }
        if (HyUtil.isNoEmpty(partyaregno)==false)
        {
            partyaregno="--";
        }
        if (HyUtil.isNoEmpty(partyaimg)==false)
        {
            partyaimg="--";
        }
        if (HyUtil.isNoEmpty(partybnm)==false)
        {
            partybnm="--";
        }
        if (HyUtil.isNoEmpty(partybno)==false)
        {
            partybno="--";
        }
        if (HyUtil.isNoEmpty(partybemail)==false)
        {
            partybemail="--";
        }
        if (HyUtil.isNoEmpty(partybregno)==false)
        {
            partybregno="--";
        }
        if (HyUtil.isNoEmpty(partybimg)==false)
        {
            partybimg="--";
        }
        if (HyUtil.isNoEmpty(amount)==false)
        {
            amount="--";
        }
        if (HyUtil.isNoEmpty(starttm)==false)
        {
            starttm="--";
        }
        if (HyUtil.isNoEmpty(rate)==false)
        {
            rate="--";
        }
        // The repayment model is a fixed constant and fills placeholder 14, between rate and
        // endtm.
        String repaymodel="等额本息";
        if (HyUtil.isNoEmpty(endtm)==false)
        {
            endtm="--";
        }
        if (HyUtil.isNoEmpty(purpose)==false)
        {
            purpose="--";
        }
        if (HyUtil.isNoEmpty(allrepay)==false)
        {
            allrepay="--";
        }
        if (HyUtil.isNoEmpty(signtm)==false)
        {
            signtm="--";
        }
        // The 18 arguments follow the placeholder indexes; the filled query string is then
        // appended after the base page address.
        url=String.format(url,partyanm,partyano,partyaemail,partyaregno,partyaimg,partybnm,partybno, partybemail,partybregno,partybimg,amount,starttm, rate,repaymodel,endtm, purpose, allrepay,signtm);
        return http+url;
    }
    /**
     * The id is appended as given, with no encoding or empty check.
     */
    public static String UserPDF(String id) {
        String pdfstr="https://api.app.example/index.php/iou/pdf?id=";
        return pdfstr+id;
    }

    public static  String NORMALPROBLEM="https://wap.app.example/#u=user%2Fcomproblem";
    /**
     * sid fills the first placeholder and token the second.
     */
    public static String XinyongbaogaoMeUrl(String sid,String token)
    {
        String yanzhengma="https://wap.app.example/index.php/member/myreport.html?id=%1$s&token=%2$s";
        return String.format(yanzhengma,sid,token);
    }
    public static String XinyongbaogaoOtherUrl(String sid)
    {
        String yanzhengma="https://wap.app.example/index.php/member/myreport.html?id=%1$s";
        return String.format(yanzhengma,sid);
    }
}
