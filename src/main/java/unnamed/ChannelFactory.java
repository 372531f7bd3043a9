/*
 * Creates a component by looking up the channel number in the shared ChannelRegistry instance.
 */
package unnamed;

public final class ChannelFactory implements ComponentFactory {
    @Override
    public final Sized2 create(int channel) {
        return ChannelRegistry.instance.getChannel(channel);
    }
}
