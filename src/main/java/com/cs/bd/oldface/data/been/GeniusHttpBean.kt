/*
 * Carries one HTTP outcome: an error or a parsed dataObj, plus the raw response text. Each
 * constructor sets only one of error and dataObj, leaving the other null.
 */
package com.cs.bd.oldface.data.been

class GeniusHttpBean<T> {

    var error: GeniusHttpError? = null

    var response: String? = null

    var dataObj: T? = null

    constructor(error: GeniusHttpError?, response: String?) {
        this.error = error
        this.response = response
    }

    constructor(errorType: GeniusHttpErrorType, errorMsg: String, response: String?) {
        this.error = GeniusHttpError(errorType, errorMsg)
        this.response = response
    }

    constructor(dataObj: T, response: String?) {
        this.dataObj = dataObj
        this.response = response
    }

}
