/*
 * The outcome of a network call: a value on success, a message on failure.
 */
package com.gitl.model

sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()
    data class Error(val message: String) : NetworkResult<Nothing>()
}
