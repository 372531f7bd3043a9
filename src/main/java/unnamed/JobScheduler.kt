/*
 * Accepts ResultJob instances; the lambda overload wraps perform as compute and complete as
 * onSuccess.
 */
package unnamed

interface JobScheduler {
    fun <T: Any?> addJob(job: ResultJob<T>)

    fun <T: Any> addJob(perform: () -> T, complete: (T) -> Unit = {}) = addJob(object : ResultJob<T>() {
        override fun onSuccess(result: T) = complete(result)
        override fun compute() = perform()
    })
}
