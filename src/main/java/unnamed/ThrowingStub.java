package unnamed;

/**
 * ResultSource whose three methods all throw NoSuchMethodError, so any call on it fails
 * immediately.
 */
public final class ThrowingStub implements ResultSource {
	@Override
	public final boolean isEnabled() {
		throw new NoSuchMethodError();
	}

	@Override
	public final ProviderResult getCurrent() {
		throw new NoSuchMethodError();
	}

	@Override
	public final int getSize() {
		throw new NoSuchMethodError();
	}
}
