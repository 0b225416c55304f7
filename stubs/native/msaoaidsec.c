/*
 * Stand-in for the device OAID security library libmsaoaidsec.so, which BaseApplication loads with
 * System.loadLibrary("msaoaidsec"). It exports nothing: the app only needs the load to succeed.
 */
