package q2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AttachFileKt;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.material.icons.filled.MarkEmailReadKt;
import androidx.compose.material.icons.filled.StarKt;
import androidx.compose.ui.graphics.vector.ImageVector;

// q2.f_2 stands for a minified class into which R8 merged unrelated statics. Icon members
// only here (material-icons getters).
public final class f_2 {
    private f_2() {}

    /** Icons.Filled.Edit. */
    public static ImageVector x() {
        return EditKt.getEdit(Icons.Filled.INSTANCE);
    }

    /** Icons.Filled.AttachFile. */
    public static ImageVector v() {
        return AttachFileKt.getAttachFile(Icons.Filled.INSTANCE);
    }

    /** Icons.Filled.Download. */
    public static ImageVector H() {
        return DownloadKt.getDownload(Icons.Filled.INSTANCE);
    }

    /** Icons.Filled.MarkEmailRead. */
    public static ImageVector C() {
        return MarkEmailReadKt.getMarkEmailRead(Icons.Filled.INSTANCE);
    }

    /** Icons.Filled.Star. */
    public static ImageVector J() {
        return StarKt.getStar(Icons.Filled.INSTANCE);
    }
}
