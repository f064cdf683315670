/*
 * Server reply for the speech lexicon: a code string and the list of Lexicon entities under datas,
 * read and written through accessors.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.Lexicon;

import java.util.List;

/**
 * 语音词库
 */
public class LexiconResp {

    private String code;
    private List<Lexicon> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Lexicon> getDatas() {
        return datas;
    }

    public void setDatas(List<Lexicon> datas) {
        this.datas = datas;
    }
}
