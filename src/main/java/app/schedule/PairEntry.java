package app.schedule;

/**
 * One contact that MovementPlanner keeps for a pair of sprite ids: the orientation it was found in
 * ({@code type}) and the frame time it was last reported at ({@code time}), which the planner
 * moves on by 100 each time it reports the contact as lasting.
 */
final class PairEntry
{
	/** The orientation of the contact (the second half of the planner's key). */
	final int type;

	/** MovementPlanner.frameTime when the contact was stamped or last reported. */
	int time;

	PairEntry( int type, int time )
	{
		this.type = type;
		this.time = time;
	}
}
