/*
 * Base for transfer errors carrying a Type, an update time and a size; subclasses supply the
 * identifier.
 */
package com.ralvovio.synccore

import unnamed.Identifiable

abstract class BaseTransferError(val type: Type, val updated: Long, val size: Long): Identifiable {
    abstract override val identifier: Long

    enum class Type {
        INVALID,
        ERROR,
        WARNING;
    }
}
