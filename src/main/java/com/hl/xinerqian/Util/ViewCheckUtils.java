/*
 * Validates form input before it is sent. Each check returns true when the value is acceptable;
 * otherwise it shows one toast for the first rule that failed and returns false. Callers can
 * therefore chain checks with && and stop at the first error. Phone, identity, bank card and email
 * formats are tested by HyUtil, while length and equality rules are coded here. The three view
 * checks reuse the view's hint text as their error message.
 */
package com.hl.xinerqian.Util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;

public class ViewCheckUtils {
    /**
     * Tests emptiness first, then format; it is the only check that takes its messages from string
     * resources.
     */
    public static boolean checkPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            MyToast.show(context, context.getString(R.string.phone_hint));
        } else if (!HyUtil.isMobile(phone)) {
            MyToast.show(context, context.getString(R.string.phone_format_hint));
        } else {
            return true;
        }
        return false;
    }

    /**
     * The parameter named phone holds the identity number being checked.
     */
    public static boolean checkIdCard(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            MyToast.show(context, "请输入您的身份证号");
        } else if (!HyUtil.isIdentity(phone)) {
            MyToast.show(context, "请输入正确的身份证号码");
        } else {
            return true;
        }
        return false;
    }

    public static boolean checkBankcard(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            MyToast.show(context, "请输入您的银行卡号");
        } else if (!HyUtil.isBankCard(phone)) {
            MyToast.show(context, "请输入正确的银行卡号");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The account name passes if it is either a mobile number or an email address.
     */
    public static boolean checkUserName(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            MyToast.show(context, "账号不能为空");
        } else if (!HyUtil.isMobile(user) && !HyUtil.isEmail(user)) {
            MyToast.show(context, "请输入正确的手机号码或邮箱");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only a minimum length of 6 is enforced; there is no maximum length or character rule.
     */
    public static boolean checkUserPwd(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            MyToast.show(context, "密码不能为空");
        } else if (user.length() < 6) {
            MyToast.show(context, "密码至少为6位");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks run in this order: empty, match, length. So "123" against "124" reports a mismatch,
     * not a short password. A null second value also counts as a mismatch, because equals returns
     * false.
     */
    public static boolean checkPwdsame(Context context, String user, String newuser) {
        if (TextUtils.isEmpty(user)) {
            MyToast.show(context, "密码不能为空");
        } else if (!user.equals(newuser)) {
            MyToast.show(context, "两次密码输入不一致");
        } else if (user.length() < 6) {
            MyToast.show(context, "密码至少为6位");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The length must be exactly 6: "12345" and "1234567" are both rejected.
     */
    public static boolean checkPayPwd(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            MyToast.show(context, "密码不能为空");
        } else if (user.length()!=6) {
            MyToast.show(context, "密码为6位数字");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Uses the same order as checkPwdsame, with the exact-6 length rule of checkPayPwd.
     */
    public static boolean checkPayPwdsame(Context context, String user, String newuser) {
        if (TextUtils.isEmpty(user)) {
            MyToast.show(context, "密码不能为空");
        } else if (!user.equals(newuser)) {
            MyToast.show(context, "两次密码输入不一致");
        } else if (user.length()!=6) {
            MyToast.show(context, "密码为6位数字");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Accepts codes of 4 or 6 characters; a 5-character code shows the length message.
     */
    public static boolean checkUserCode(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            MyToast.show(context, "请输入验证码");
        } else if (user.length() != 4 && user.length() != 6) {
            MyToast.show(context, "请输入正确的验证码长度");
        } else {
            return true;
        }
        return false;
    }

    public static boolean checkEmail(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            MyToast.show(context, "请输入邮箱");
        }  else if (!HyUtil.isEmail(user)) {
            MyToast.show(context, "请输入正确的邮箱地址");
        } else {
            return true;
        }
        return false;
    }

    /**
     * An empty field shows its hint as the message, so the field's hint should read as a prompt.
     */
    public static boolean checkEditEmpty(Context context, EditText editText) {
        if (HyUtil.isEmpty(editText.getText().toString())) {
            MyToast.show(context, editText.getHint().toString());
            return false;
        }
        return true;
    }

    public static boolean checkTextEmpty(Context context, TextView editText) {
        if (HyUtil.isEmpty(editText.getText().toString())) {
            MyToast.show(context, editText.getHint().toString());
            return false;
        }
        return true;
    }

    /**
     * Checks the value TextView inside the KeyValueView, not the key label.
     */
    public static boolean checkKvvalueEmpty(Context context, KeyValueView keyValueView) {
        if (HyUtil.isEmpty(keyValueView.getTxtValue().getText().toString())) {
            MyToast.show(context, keyValueView.getTxtValue().getHint().toString());
            return false;
        }
        return true;
    }

}
