package com.dratevan.vodafone.ekyc.core.flexipack.service;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

/**
 * Every field setter takes a single String. setFlexiData is the only member that takes a
 * JSONObject. The rest of the contract comes from SessionRequestHolder.
 */
public interface FlexiPackView extends SessionRequestHolder {

    public void setFlexiFieldLs(String str);

    public void setFlexiFieldLt(String str);

    public void setFlexiFieldLu(String str);

    public void setFlexiFieldLv(String str);

    public void setFlexiFieldLw(String str);

    public void setFlexiFieldLx(String str);

    public void setFlexiFieldLy(String str);

    public void setFlexiFieldLz(String str);

    public void setFlexiFieldA(String str);

    public void setFlexiFieldB(String str);

    public void setFlexiFieldC(String str);

    public void setFlexiFieldD(String str);

    public void setFlexiFieldLa(String str);

    public void setFlexiFieldLb(String str);

    /**
     * The one setter that takes a whole JSON object rather than a single String value.
     */
    public void setFlexiData(JSONObject jsonObject);

    public void setFlexiFieldLc(String str);

    public void setFlexiFieldLd(String str);

    public void setFlexiFieldLe(String str);

    public void setFlexiFieldLf(String str);

    public void setFlexiFieldLg(String str);

    public void setFlexiFieldLh(String str);

    public void setFlexiFieldLi(String str);

    public void setFlexiFieldLj(String str);

    public void setFlexiFieldLk(String str);

    public void setFlexiFieldLl(String str);

    public void setFlexiFieldLm(String str);

    public void setFlexiFieldLn(String str);

    public void setFlexiFieldLo(String str);

    public void setFlexiFieldLp(String str);

    public void setFlexiFieldLq(String str);

    public void setFlexiFieldLr(String str);
}
