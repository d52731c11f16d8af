// Stand-in for MPAndroidChart 3.1.0's GradientColor (com.github.mikephil.charting), which no registry
// here serves: a bar is filled from startColor at its top to endColor at its foot.
package com.github.mikephil.charting.model

class GradientColor(internal val startColor: Int, internal val endColor: Int)
