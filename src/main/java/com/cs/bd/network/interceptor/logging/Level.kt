package com.cs.bd.network.interceptor.logging

/** How much of each request and response [LoggingInterceptor] writes. */
enum class Level {
    /** Nothing. */
    NONE,

    /** The request line, its headers and body, and the response line and headers. */
    BASIC,
}
