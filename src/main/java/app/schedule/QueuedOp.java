package app.schedule;

/** طلب مؤجل لإضافة مدخل إلى مفتاح زوج أو حذفه منه. */
class QueuedOp {
	/**
	 * value holds the orientation and key holds the packed pair key given to queueAdd or
	 * queueRemove.
	 */
	public int value;

	public int key;

	public boolean remove;

	public QueuedOp( int key, int value, boolean remove )
	{
		this.key = key;

		this.value = value;

		this.remove = remove;
	}
}
