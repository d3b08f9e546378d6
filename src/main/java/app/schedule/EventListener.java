/*
 * Callback that receives an event code, cause, payload and hero type.
 */
package app.schedule;

public interface EventListener
{
	void onEvent( int event, int cause, Object data, int heroType );
}
