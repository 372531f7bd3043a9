/*
 * Singleton that accepts only subclasses of cg. b tests assignability, and a returns cg.z(...).s()
 * cast to sg, wrapping any failure in a RuntimeException that names the class. Any other class
 * gets an IllegalArgumentException.
 */
package unnamed;

public class bg implements tg {
	public static final bg INSTANCE = new bg();

	@Override
	public boolean b(Class<?> cls) {
		return cg.class.isAssignableFrom(cls);
	}

	@Override
	public sg a(Class<?> cls) {
		if (cg.class.isAssignableFrom(cls)) {
			try {
				return (sg) cg.z(cls.asSubclass(cg.class)).s();
			} catch (Exception e) {
				throw new RuntimeException("Unable to get message info for " + cls.getName(), e);
			}
		}
		throw new IllegalArgumentException("Unsupported message type: " + cls.getName());
	}

	public static bg getInstance() {
		return INSTANCE;
	}
}
