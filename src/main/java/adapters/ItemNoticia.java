/*
 * Holds one news item as five strings: id, title, date, description and image URL. Each field has
 * a plain getter and setter with no checks and no defaults, so a field stays null until its setter
 * runs.
 */
package adapters;

/**
 * Una noticia descargada del web service, como la muestran las tarjetas.
 */
public class ItemNoticia {

    /**
     * Kept as a String, not a number, so any id text the service sends is stored unchanged.
     */
    private String idNoticia;
    private String titulo;
    private String fecha;
    private String descripcion;
    private String imageUrl;

    public String getIdNoticia() {
        return idNoticia;
    }

    public void setIdNoticia(String idNoticia) {
        this.idNoticia = idNoticia;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
