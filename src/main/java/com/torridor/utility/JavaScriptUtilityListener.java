package com.torridor.utility;

/** Receives what the e-book page's script hands to JavaScriptUtility. */
public interface JavaScriptUtilityListener {

    void getSelectedText(String text);

    void getCompleteHtmlTextInWebview(String completeText);

    void getNoteIdOfNoteClicked(String noteId);

    void getHighlightsRemovedText(String text);
}
