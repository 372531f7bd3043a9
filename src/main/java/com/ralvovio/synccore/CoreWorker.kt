package com.ralvovio.synccore

/** The app-wide worker that runs core jobs off the caller's thread and delivers their results. */
object CoreWorker : ReactiveWorker()
