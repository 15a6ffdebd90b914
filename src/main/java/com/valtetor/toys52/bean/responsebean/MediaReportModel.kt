package com.valtetor.toys52.bean.responsebean

/**
 * The answer of the media-report list; no caller reads it yet.
 */
class MediaReportModel
