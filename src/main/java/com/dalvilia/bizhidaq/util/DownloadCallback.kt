/*
 * Receives a download's result: the saved file path, or a failure.
 */
package com.dalvilia.bizhidaq.util

interface DownloadCallback {
    fun onSuccess(path: String)
    fun onFailure()
}
