package com.brivara.android.screens.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.FileLogger
import app.logging.LogHost
import requests.AppError
import requests.KeyResult
import requests.LoadState
import ui.UiEvent

open class BaseViewModel(override val logger: FileLogger) : ViewModel(), LogHost {

  var pending = false
  val loadState = MutableLiveData<UiEvent>()
  val statusLiveData: MutableLiveData<LoadState> = MutableLiveData<LoadState>()

  fun launchTask(task: suspend () -> Unit) {
    // viewModelScope cancels the task when this ViewModel is cleared.
    viewModelScope.launch(Dispatchers.b) {
      task()
    }
  }

  suspend fun <T, R> makeRequest(
    request: suspend () -> KeyResult<T, *>,
    onSuccess: ((T) -> Unit)? = null,
    onError: ((AppError) -> Unit)? = null
  ) {
    // Loading is published before the request runs.
    statusLiveData.k(LoadState.Loading)
    when (val response = request()) {
      is KeyResult.Success -> {
        statusLiveData.k(LoadState.Loaded)
        onSuccess?.invoke(response.value)
      }

      is KeyResult.Failure -> {
        // The error state is published before onError runs, so the callback sees it already set.
        handleError(response.error)
        onError?.invoke(response.error)
      }
    }
  }

  /**
   * Default error handling that logs the error and
   * publishes it as the error state
   */
  fun handleError(error: AppError?) {
    log("error: ${error?.originalCall}")
    statusLiveData.k(LoadState.Error(error))
  }
}
