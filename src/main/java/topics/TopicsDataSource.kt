/*
 * Wraps Android's TopicsManager. It builds a GetTopicsRequest carrying the request's SDK name,
 * turns the callback-based getTopics into a suspending call, and converts each returned topic into
 * a PackAdapter holding its taxonomy version, model version and ID. Subclasses may override
 * request building or the whole fetch.
 */
package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import K.g
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsDataSource(val manager: TopicsManager) {

    open fun buildRequest(request: ImageSize): GetTopicsRequest {
        return GetTopicsRequest.Builder()
            .setAdsSdkName(request.sdkName)
            .build()
    }

    open suspend fun getTopics(request: ImageSize): BaseFragment {
        return fetchTopics(request = request)
    }

    companion object {
        private suspend fun TopicsDataSource.fetchTopics(request: ImageSize): BaseFragment {
            val topicsRequest = buildRequest(request)
            // Suspends until the manager's result resumes the continuation; cancelling the
            // coroutine ends the wait. Runnable::run runs the callback on whichever thread
            // delivers it.
            val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
                manager.getTopics(
                    topicsRequest,
                    Runnable::run,
                    g(continuation)
                )
            }
            // Topics keep the order the response gives them.
            val topics: MutableList<PackAdapter> = ArrayList()
            response.topics.forEach { topic ->
                topics.add(
                    PackAdapter(
                        topic.taxonomyVersion,
                        topic.modelVersion,
                        topic.topicId
                    )
                )
            }
            return BaseFragment(topics)
        }
    }
}
