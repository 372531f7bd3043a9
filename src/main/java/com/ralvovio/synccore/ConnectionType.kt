package com.ralvovio.synccore

/**
 * Сontains possible types of peers connections.
 */
enum class ConnectionType {
	/**
	 * Declaration order fixes ordinals; reordering changes every value after it.
	 */
	NONE,
	RELAYED,
	WAN_TCP,  // Wan by tcp
	WAN_UTP,  // Wan by utp
	WAN_UTP2, // Wan by utp2
	LAN_UTP2, // Lan by utp2
	LAN_UTP,  // Lan by utp
	LAN_TCP,   // Lan by tcp
	LAN_UTP2_FORCED
}
