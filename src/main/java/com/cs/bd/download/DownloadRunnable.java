/*
 * Packs one of five deferred actions and up to three untyped arguments into a single Runnable, so
 * each action can be handed to anything that accepts a Runnable. The kind chosen at construction
 * selects the branch in run, and that branch casts the three arguments to the types it expects.
 * The caller must therefore pass arguments in the order and types the chosen branch reads, because
 * nothing is checked until run executes.
 */
package com.cs.bd.download;

import logging.AdLogTags;

import tasks.DownloadTask;
import tasks.DownloadListener;
import tasks.DrmException;

import errors.DownloadErrorNotifier;

import face.FaceEngine;

import engine.DownloadSession;

import loader.ContentRequest;
import loader.DownloadLoader;
import loader.FaceRequest;

import adloader.AdLoaderHolder;

import androidx.lifecycle.Observer;

import errorinfo.DetailList;
import errorinfo.ErrorBuilder;

public final class DownloadRunnable  implements Runnable {
    /**
     * Selects the branch in run: 0 reports a finished unzip, 1 records an error on a download
     * session, 2 starts a face load, 3 reports an error to a notifier, and any other value starts
     * a download task.
     */
    public final int kind;

    /**
     * Their meaning depends on kind; they are stored without checks, so a type mismatch surfaces
     * as ClassCastException only when run executes.
     */
    public final Object firstArg, secondArg, thirdArg;

    public DownloadRunnable(int kind, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final Object firstArg = this.firstArg;
        final Object secondArg = this.secondArg;
        final Object thirdArg = this.thirdArg;
        switch (kind) {
            case 0:
                DownloadCenter.notifyUnzipComplete(
                        (Observer) firstArg,
                        (String) secondArg,
                        (String) thirdArg
                );
                break;
            // Records a failure on the loader's session job. The platform is always recomputed
            // from the error details, but the first detail and the source exception change only
            // when the detail list has entries, so an empty list keeps their earlier values.
            case 1:
                DownloadLoader downloadLoader = (DownloadLoader)firstArg;
                ErrorBuilder.Info info = (ErrorBuilder.Info)secondArg;
                DrmException.Detail sourceExcept = (DrmException.Detail)thirdArg;
                DetailList details = info.getDetails();
                DownloadSession session = downloadLoader.session;
                final ContentRequest request = session.request;
                DownloadSession.Job job = session.job;
                job.platform = ErrorBuilder.getPlatform(details);
                if (!details.isEmpty()) {
                    job.firstDetail = (DrmException.Detail)details.get(0);
                    job.source = sourceExcept;
                }
                // An existing job error is kept; one is created only when none exists yet, from
                // the request, platform, first detail and job config.
                if (job.error == null) {
                    job.error = DownloadSession.Job.create(request, job.platform, job.firstDetail, job.config);
                }
                // The error is then applied with the request payload in every pass through this
                // branch, whether or not it was just created.
                job.setError(request.getPayload());
                break;
            case 2:
                AdLoaderHolder.AdLoaderHolderRequest AdLoaderHolderRequest = (AdLoaderHolder.AdLoaderHolderRequest)firstArg;
                FaceRequest faceRequest = (FaceRequest)secondArg;
                FaceEngine faceEngine = (FaceEngine) thirdArg;
                int tag = AdLogTags.tag;
                // The holder request's loader receives the face request and engine in the order
                // they were stored.
                AdLoaderHolderRequest.loader.load(faceRequest, faceEngine);
                break;
            case 3:
                DownloadErrorNotifier.Args args = (DownloadErrorNotifier.Args) firstArg;
                DownloadErrorNotifier notifier = (DownloadErrorNotifier) secondArg;
                Exception exception = (Exception) thirdArg;
                // Reports the two values carried in args together with the exception to the
                // notifier.
                notifier.onError(args.first, args.second, exception);
                break;
            // Any kind outside 0 to 3 lands here and starts the task with the stored task and
            // config plus the listener.
            default:
                DownloadTask.Args args2 = (DownloadTask.Args) firstArg;
                DownloadTask downloadTask = (DownloadTask) secondArg;
                DownloadListener downloadListener = (DownloadListener) thirdArg;
                downloadTask.start(
                        args2.task,
                        args2.config,
                        downloadListener
                );
                break;
        }
    }
}
