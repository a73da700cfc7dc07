/*
 * Declares a module type built from a feedback remote data source.
 */
package app.feedback.request

class FeedbackModule(mainDatasource: FeedbackRemoteDataSource)
