/*
 * Supplies a DialogFactory to code that creates dialogs.
 */
package dialog;

public interface DialogFactoryProvider {
	public DialogFactory getDialogFactory();
}
