/*
 * Pairs an error category with its message; both fields are mutable.
 */
package com.cs.bd.oldface.data.been

class GeniusHttpError(var type: GeniusHttpErrorType,var message: String
)
