/*
 * Derives a repeat mask from the 32 key-state bits, clearing a held bit on each tick where DELAY
 * has passed since that bit's mark. Each tick advances an elapsed clock, restores the blocked
 * mask, samples the keys and updates the bits with blocked ones removed. It then saves or restores
 * the previous mask as an overlay shows or hides. Only one instance may be built, and getInstance
 * returns it.
 */
package app.schedule;

import app.state.Tickable;

public final class InputRepeater implements Tickable 
{
	private long[] timestamps;

	private int repeatMask, savedMask, currentMask, previousMask;

	private boolean wasActive = false, paused = false;

	private boolean enabled = true;

	private SpriteEngine world;

	private GameScreen input;

	private long elapsed = 0;

	private final static long DELAY = 100;

	private static InputRepeater instance;

	public InputRepeater( GameScreen input, SpriteEngine world )
	{
		this.world = world;

		this.input = input;

		timestamps = new long[ 32 ];

		for( int i = 0; i < 32; ++i ) timestamps[ i ] = -1;

		if ( instance != null ) throw new RuntimeException( "Only one instance is allowed" ); else instance = this;
	}

	private int maskBlocked( int bm ) { return bm & ~app.state.Angle.blockedMask; }

	public static InputRepeater getInstance() { return instance; }

	private void updateBits( int bitmask )
	{
		for( int i = 0; i < 32; ++i )
		{
			if ( ( ( bitmask >> i ) & 1 ) != 1 ) 
			{
				timestamps[ i ] = -1;
				continue;
			}

			// Each held bit records when it was first seen; each time DELAY has passed, the bit is
			// cleared and that moment moves on by DELAY, otherwise the bit is set.
			if ( timestamps[ i ] != -1 )
			{
				// Example: a bit held from elapsed 0 is set at 50, cleared at 120 with its mark
				// moved to 100, set again at 150 and cleared at 200.
				if ( elapsed - timestamps[ i ] >= DELAY )
				{
					repeatMask &= ~( 1 << i );
					timestamps[ i ] += DELAY;
				}
				else
				{
					repeatMask |= ( 1 << i );
				}
			}
			else
			{
				timestamps[ i ] = elapsed;
			}
		}
	}

	private void sampleInput()
	{
		previousMask = currentMask;

		currentMask = input.getKeyStates();
	}

	private void resetState()
	{
		previousMask = 0;

		currentMask = 0;

		// Every bit starts set, and updateBits clears a bit only after its key has been held for
		// DELAY.
		repeatMask = 0xFFFFFFFF;
	}

	private void saveMask()
	{
		// Taken once, on the first tick the overlay shows, from the current and previous masks
		// together.
		savedMask = currentMask | previousMask;
	}

	private void restoreMask()
	{
		previousMask = savedMask;
	}

	@Override
	public void tick( long delta )
	{
		elapsed += delta;

		app.state.Angle.blockedMask = app.state.Angle.previousBlockedMask;

		sampleInput();

		updateBits( maskBlocked( currentMask ) );

		if ( input.getOverlay() != null && input.getOverlay().isShown() )
		{
			enabled = true;

			if ( !wasActive ) { wasActive = true; saveMask(); }
		}
		else
		{
			if ( wasActive )
			{
				wasActive = false; restoreMask();
			}

			if ( !app.state.Angle.suspended )
			{
				enabled = true;
			}
			else
			{
				enabled = false;
			}
		}
	}

	/** The frame loop's name for tick. */
	@Override
	public void update( long delta ) { tick( delta ); }

	public final void reset()
	{
		GameScreen.instance.clearKeys();

		resetState();
	}
}
