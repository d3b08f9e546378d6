package app.schedule;

/** A deferred request to add an entry to a pair key, or to remove one from it. */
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
