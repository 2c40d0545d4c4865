package com.galvinor.ecommerce.usecases.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The parameters a use case takes. */
interface UseCaseParameters

/** For use cases that take no parameters. */
object NoParams : UseCaseParameters

abstract class BaseSuspendUseCase<R, P : UseCaseParameters> {

    abstract suspend fun run(params: P): R

    /** Runs the use case off the main thread; any failure comes back in the Result. */
    suspend fun execute(params: P): Result<R> = withContext(Dispatchers.IO) {
        try {
            Result.success(run(params))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
