/*
 * Builds the app's Material theme from a mode string. IxvevioTheme passes the mode and the
 * device's dark setting to resolveDark, picks the dark or light colour scheme, and publishes that
 * scheme and a matching focus accent through composition locals before wrapping the content in
 * MaterialTheme. The locals' defaults, the light scheme and Green focus, apply only where no
 * IxvevioTheme provides values.
 */
package com.ixvevio.classic.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// ---------------------------------------------------------------------------
// Raw brand swatches — private to this file.
// ---------------------------------------------------------------------------

// Jade ramp
private val Green = Color(0xFF0A6F50)
/**
 * GreenDark and GreenSoft serve as the on-container and container colours in the light scheme
 * only; the dark scheme uses its own container values.
 */
private val GreenDark = Color(0xFF085C43)
private val GreenSoft = Color(0xFFE8F4EF)

private val JadeBright = Color(0xFF18A978)
private val Mint = Color(0xFF66E7C0)
private val Lime = Color(0xFF9CFF67)
private val Blue = Color(0xFF4F82EF)

// Status
private val Danger = Color(0xFFA53B3B)
private val Warning = Color(0xFFE0A526)

// Light scheme
private val LightColors =
	lightColorScheme(
		primary = Green,
		onPrimary = Color.White,
		primaryContainer = GreenSoft,
		onPrimaryContainer = GreenDark,
		inversePrimary = Green,
		secondary = JadeBright,
		onSecondary = Color(0xFF0A1E19),
		secondaryContainer = GreenSoft,
		onSecondaryContainer = GreenDark,
		tertiary = Blue,
		onTertiary = Color.White,
		tertiaryContainer = Color(0xFFDCE6FF),
		onTertiaryContainer = Color(0xFF0A2352),
		background = Color(0xFFF6F9F7),
		onBackground = Color(0xFF14201C),
		surface = Color(0xFFFBFDFC),
		onSurface = Color(0xFF14201C),
		surfaceVariant = Color(0xFFF6F8F7),
		onSurfaceVariant = Color(0xFF5E6B66),
		inverseSurface = Color(0xFFE6EEEA),
		inverseOnSurface = Color(0xFF14201C),
		error = Danger,
		onError = Color.White,
		errorContainer = Color(0xFFFFDAD6),
		onErrorContainer = Color(0xFF410E0B),
		outline = Color(0xFFE2E8E5),
		scrim = Color(0x80000000),
	)

// Dark scheme
private val DarkColors =
	darkColorScheme(
		primary = Green,
		onPrimary = Color.White,
		primaryContainer = Color(0xFF143328),
		onPrimaryContainer = Color(0xFFA3E6D5),
		inversePrimary = Green,
		secondary = JadeBright,
		onSecondary = Color(0xFF0A1E19),
		secondaryContainer = Color(0xFF143328),
		onSecondaryContainer = Color(0xFFA3E6D5),
		tertiary = Blue,
		onTertiary = Color(0xFF0A2352),
		tertiaryContainer = Color(0xFF1E3A66),
		onTertiaryContainer = Color(0xFFBBD1FF),
		background = Color(0xFF0C100F),
		onBackground = Color(0xFFE6EEEA),
		surface = Color(0xFF151B19),
		onSurface = Color(0xFFE6EEEA),
		surfaceVariant = Color(0xFF1A211F),
		onSurfaceVariant = Color(0xFF7D8A84),
		inverseSurface = Color(0xFFF6F9F7),
		inverseOnSurface = Color(0xFF14201C),
		error = Color(0xFFFF6B68),
		onError = Color(0xFF140001),
		errorContainer = Color(0xFF410003),
		onErrorContainer = Color(0xFFFFDAD6),
		outline = Color(0xFF28322E),
		scrim = Color(0x80000000),
	)

/**
 * Default Material typography and shapes, created once at file level and passed to every
 * MaterialTheme call below.
 */
private val AppTypography = Typography()
private val AppShapes = Shapes()

/**
 * A static local: when the provided value changes, the whole content under the provider
 * recomposes, not just the composables that read it.
 */
val LocalAppColors: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf { LightColors }

val LocalAccents: ProvidableCompositionLocal<IxvevioAccents> = staticCompositionLocalOf { IxvevioAccents(focus = Green) }

@Composable
fun IxvevioTheme(
	mode: String = "system",
	// Currently not used by the theme.
	dynamicColor: Boolean = false,
	content: @Composable () -> Unit,
) {
	// isSystemInDarkTheme is read on every call, even when mode is "light" or "dark", because
	// resolveDark takes it as an argument.
	val dark = resolveDark(mode, isSystemInDarkTheme())
	val appColors = if (dark) DarkColors else LightColors
	// The same scheme goes to LocalAppColors and to MaterialTheme, so the two always match; the
	// focus accent follows the same dark flag.
	CompositionLocalProvider(
		LocalAppColors provides appColors,
		LocalAccents provides
			IxvevioAccents(
				focus = if (dark) JadeBright else Green,
			),
	) {
		MaterialTheme(appColors, AppShapes, AppTypography, content)
	}
}

/**
 * Example: ("dark", false) gives true, and ("system", true) gives true. Any other string, such as
 * "auto", falls to systemDark, so unknown modes follow the device setting.
 */
fun resolveDark(
	mode: String,
	systemDark: Boolean,
): Boolean =
	when (mode) {
		"light" -> {
			false
		}

		"dark" -> {
			true
		}

		else -> {
			systemDark
		}
	}
