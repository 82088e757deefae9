/*
 * Passes calls from WebView JavaScript to a Java listener, handing each string argument unchanged
 * to the listener method of the same purpose. The listener must be set before page script calls
 * any method, because every method dereferences it.
 */
package com.torridor.epub;

import android.webkit.JavascriptInterface;

import com.torridor.utility.JavaScriptUtilityListener;

public class JavaScriptUtility {

	private JavaScriptUtilityListener javaScriptUtilityListener;


	public void setJavaScriptUtilityListener(JavaScriptUtilityListener javaScriptUtilityListener){
		this.javaScriptUtilityListener = javaScriptUtilityListener;
	}

	/**
	 * Only methods with this annotation can be called from page script. The WebView calls them on
	 * its own background thread, not on the UI thread.
	 */
	@JavascriptInterface
	public void getSeletedText(String text){

		javaScriptUtilityListener.getSelectedText(text);

	}
	@JavascriptInterface
	public void getCompleteHtmlTextInWebview(String completeText){

		javaScriptUtilityListener.getCompleteHtmlTextInWebview(completeText);

	}
	@JavascriptInterface
	public void getNoteIdOfNoteClicked(String noteId){

		javaScriptUtilityListener.getNoteIdOfNoteClicked(noteId);

	}

	@JavascriptInterface
	public void getHighlightsRemovedText(String text){

		javaScriptUtilityListener.getHighlightsRemovedText(text);

	}

}
