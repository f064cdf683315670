/*
 * Callback that passes a success flag, a bFromCache flag, and a list of Lexicon voice-entry
 * entities.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.db.entity.Lexicon;

import java.util.List;

/**
 * 语音词条信息
 */
public interface ILexiconCallback {
    void onLexicon(boolean bSuccess, boolean bFromCache, List<Lexicon> lexicons);
}
