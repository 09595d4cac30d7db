package kakao.ad.log

interface Logger {

    fun log(priority: Int, message: String, throwable: Throwable?)

}
