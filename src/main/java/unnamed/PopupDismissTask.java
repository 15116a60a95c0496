/*
 * Unregisters its dialog thread from the activity, then dismisses the dialog if it still has a
 * window.
 */
package unnamed;

class PopupDismissTask implements Runnable {
	final DialogRunnableThread	owner;

	PopupDismissTask(DialogRunnableThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.activity.removeDialogThread(this.owner);

		if (this.owner.dialog.getWindow() != null) this.owner.dialog.dismiss();
	}
}
