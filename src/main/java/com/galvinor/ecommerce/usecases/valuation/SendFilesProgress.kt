package com.galvinor.ecommerce.usecases.valuation

/** How far [SendFilesUseCase] has gone. */
sealed class SendFilesProgress {
    class Sent(val numberOfPicturesSent: Int) : SendFilesProgress()

    class Finished : SendFilesProgress()
}
