/* Stand-in for the host (NeoForge), written for GallaRex: not the real class. */
package net.neoforged.neoforge.data.event;

import net.neoforged.bus.api.Event;

/** Fired on the mod bus by a data run. */
public class GatherDataEvent extends Event {
}
