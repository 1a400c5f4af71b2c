/* Stand-in for the engine's native libraries apollo_voice and apollo: the build makes an empty
 * shared library of each from this file, so that BOMainActivity's loadLibrary calls succeed. */
