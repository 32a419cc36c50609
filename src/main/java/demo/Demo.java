package demo;

/**
 * Demo interface.
 *
 */
public interface Demo {

	
	/**
	 * Executes this Demo
	 * @return
	 */
	public boolean runDemo();
}
