/*
 * Callback that receives a string when the selected letter changes.
 */
package app.letter;

public interface LetterChangeListener {
	public void onLetterChanged(String str);
}
